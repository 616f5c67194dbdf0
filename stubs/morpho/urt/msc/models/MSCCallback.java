// Stand-in for the capture engine's Java model type of this name (the engine itself is not available).
package morpho.urt.msc.models;

public interface MSCCallback { void Callback(); }
