/*
 * Wraps a native converter handle held in a ByteBuffer and forwards fingerprint and face template
 * conversion, splitting and joining to MLJNI calls. Every operation gets the handle through
 * getPointer, which throws IllegalStateException once delete has released it. Native results come
 * back as ByteBuffer handles, which are wrapped in FingerPrintTemplate or FingerPrintTemplateArray
 * objects. The fingerprint convert overloads that take an output parameter place the result into
 * the caller's template with swap instead of returning it.
 */
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.util.List;

public class TemplateConverter {

    /**
     * Native handle; it becomes null after delete, which is the state getPointer checks.
     */
    private ByteBuffer m_p;
    private final MorphoLite m_ML;

    protected TemplateConverter(ByteBuffer p, MorphoLite ml) {
        m_p = p;
        m_ML = ml;
    }

    ByteBuffer getPointer() {
        if (m_p == null)
            throw new IllegalStateException();
        return m_p;
    }

    /**
     * Releases the native handle at collection if delete was not called earlier; delete's null
     * check makes a second release a no-op.
     */
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so that two threads calling delete at once cannot both pass the null check and
     * free the same handle twice.
     */
    synchronized public void delete() {
        if (m_p != null) {
            MLJNI.delete_TemplateConverter(m_p);
            m_p = null;
        }
    }

    @Deprecated
    public void convert(FingerPrintTemplate inputTemplate, FingerTemplateFormat outputFormat, FingerPrintTemplate outputTemplate,
                        long biometricID, long encodingResolution, long imageResolution, long compressionRatio,
                        BiometricLocation fingerPosition, MinutiaeOrder ordering, ProductOwner productOwner, ProductType productType) throws MorphoLiteException {
        // This overload passes ordering straight to the native call and accepts only
        // MLT_MO_NoOrdering; any other value is refused before native code runs.
        if (ordering != MinutiaeOrder.MLT_MO_NoOrdering)
            throw new MorphoLiteException("TemplateConverter : Only MLT_MO_NoOrdering is supported with this method.");
        ByteBuffer p = MLJNI.TemplateConverter_convert(getPointer(),
                FingerPrintTemplate.getPointer(inputTemplate),
                outputFormat.value(),
                biometricID,
                encodingResolution,
                imageResolution,
                compressionRatio,
                fingerPosition.value(),
                ordering.value(),
                productOwner.value(),
                productType.value());
        outputTemplate.swap(new FingerPrintTemplate(p, null));
    }

    public void convert(FingerPrintTemplate inputTemplate, FingerTemplateFormat outputFormat, FingerPrintTemplate outputTemplate,
                        long biometricID, long encodingResolution, long imageResolution, long compressionRatio,
                        BiometricLocation fingerPosition, MinutiaeOrder ordering, MinutiaeOrder minutiaeOrderingType, ProductOwner productOwner, ProductType productType) throws MorphoLiteException {
        // The two ordering values are checked as a pair. With no primary ordering, the secondary
        // type must also be MLT_MO_NoOrdering. An ascending or descending primary ordering cannot
        // be paired with any of those same three values.
        if ((ordering == MinutiaeOrder.MLT_MO_NoOrdering) && (minutiaeOrderingType != MinutiaeOrder.MLT_MO_NoOrdering))
            throw new MorphoLiteException("TemplateConverter : Incorrect ordering parameters association");
        if (((ordering == MinutiaeOrder.MLT_MO_Ascending) || (ordering == MinutiaeOrder.MLT_MO_Descending))
                && ((minutiaeOrderingType == MinutiaeOrder.MLT_MO_NoOrdering)
                    || (minutiaeOrderingType == MinutiaeOrder.MLT_MO_Ascending)
                    || (minutiaeOrderingType == MinutiaeOrder.MLT_MO_Descending)))
            throw new MorphoLiteException("TemplateConverter : Incorrect ordering parameters association");
        // The two ordering values are combined with a bitwise OR into the single ordering argument
        // that the native convert takes.
        ByteBuffer p = MLJNI.TemplateConverter_convert(getPointer(),
                FingerPrintTemplate.getPointer(inputTemplate),
                outputFormat.value(),
                biometricID,
                encodingResolution,
                imageResolution,
                compressionRatio,
                fingerPosition.value(),
                ordering.value() | minutiaeOrderingType.value(),
                productOwner.value(),
                productType.value());
        outputTemplate.swap(new FingerPrintTemplate(p, null));
    }

    @Deprecated
    FingerPrintTemplate convert(FingerPrintTemplate inputTemplate, FingerTemplateFormat outputFormat,
                        long biometricID, long encodingResolution, long imageResolution, long compressionRatio,
                        BiometricLocation fingerPosition, MinutiaeOrder ordering, ProductOwner productOwner, ProductType productType) throws MorphoLiteException {
        // Unlike the public overloads, this variant does no ordering validation and returns a new
        // template instead of swapping the result into an output object.
        ByteBuffer p = MLJNI.TemplateConverter_convert(getPointer(),
                FingerPrintTemplate.getPointer(inputTemplate),
                outputFormat.value(),
                biometricID,
                encodingResolution,
                imageResolution,
                compressionRatio,
                fingerPosition.value(),
                ordering.value(),
                productOwner.value(),
                productType.value());
        return new FingerPrintTemplate(p, null);
    }

    //Not implemented yet
    public void convert(FingerPrintTemplate inputTemplate, Image outputImage) throws MorphoLiteException {
        throw new MorphoLiteException("Not implemented yet");
    }

    public FaceTemplate convert(FaceTemplate inputTemplate, FaceTemplate.Format from, FaceTemplate.Format to) throws MorphoLiteException {
        // Only the MIMA-to-MOC direction is accepted; any other from/to pair throws before the
        // native call.
        if (from != FaceTemplate.Format.MIMA || to != FaceTemplate.Format.MOC)
            throw new MorphoLiteException("Unsupported template format");
        return MLJNI.TemplateConverter_convert(getPointer(), FaceTemplate.getPointer(inputTemplate));
    }

    public FaceTemplate compress(FaceTemplate inputTemplate) throws MorphoLiteException {
        return MLJNI.TemplateConverter_compress(getPointer(), FaceTemplate.getPointer(inputTemplate));
    }

    /**
     * Splits a multi-finger template into single-finger templates.
     * @param inputTemplate The template to split.
     * @return The resulting templates.
     */
    public List<FingerPrintTemplate> split(FingerPrintTemplate inputTemplate) {
        // Delegates to the native split with sortTemplatesByPositionCode set to true.
        ByteBuffer p = MLJNI.TemplateConverter_split(getPointer(), FingerPrintTemplate.getPointer(inputTemplate), true);
        return new FingerPrintTemplateArray(p);
    }

    /**
     * Splits a multi-finger template into single-finger templates.
     * @param inputTemplate The template to split.
     * @param sortTemplatesByPositionCode Flag passed to the native split.
     * @return The resulting templates.
     */
    public List<FingerPrintTemplate> split(FingerPrintTemplate inputTemplate, boolean sortTemplatesByPositionCode) {
        ByteBuffer p = MLJNI.TemplateConverter_split(getPointer(), FingerPrintTemplate.getPointer(inputTemplate), sortTemplatesByPositionCode);
        return new FingerPrintTemplateArray(p);
    }

    /**
     * Builds one multi-finger template from a list of single-finger templates.
     *
     * @param fingerPrintTemplate The templates to join.
     * @return The combined template.
     */
    public FingerPrintTemplate concat(List<FingerPrintTemplate> fingerPrintTemplate) {
        // The Java list is first packed into a FingerPrintTemplateArray, so that its native
        // pointer can be passed to the concat call.
        final FingerPrintTemplateArray templateArray = FingerPrintTemplateArray.create(fingerPrintTemplate);
        ByteBuffer p = MLJNI.TemplateConverter_concat(getPointer(), templateArray.pointer());
        return new FingerPrintTemplate(p, null);
    }

}
