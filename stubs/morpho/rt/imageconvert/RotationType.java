// Stand-in for the image conversion engine's Java type of this name (the engine itself is not available).
package morpho.rt.imageconvert;

public enum RotationType { LI_R_NONE, LI_R_90, LI_R_180, LI_R_270, LI_R_AUTO }
