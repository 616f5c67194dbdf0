// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The modalities offered are those the init block names (FACE, FINGER, IRIS). */
public class MorphoLite {
  private final String initBlock;
  private final LogListener log;
  private FingerTemplateFormat fpFormat;

  private MorphoLite(String initBlock, LogListener log) { this.initBlock = initBlock; this.log = log; }

  public static MorphoLite create(byte[] initBlock, int threads, boolean multiThread, LogListener log, LogLevel level, ScenarioListener scenario) throws MorphoLiteException {
    if (initBlock == null || initBlock.length == 0) throw new MorphoLiteException("Empty init block");
    MorphoLite ml = new MorphoLite(new String(initBlock, StandardCharsets.UTF_8), log);
    if (log != null) log.log("MorphoLite created, face=" + ml.hasFace() + " finger=" + ml.hasFinger() + " iris=" + ml.hasIris(), LogLevel.DEBUG);
    if (scenario != null) scenario.record(("create initBlock=" + initBlock.length + " threads=" + threads + "\n").getBytes(StandardCharsets.UTF_8));
    return ml;
  }

  public boolean hasFace() { return initBlock.contains("FACE"); }
  public boolean hasFinger() { return initBlock.contains("FINGER"); }
  public boolean hasIris() { return initBlock.contains("IRIS"); }
  public void setFpFormat(FingerTemplateFormat format) { fpFormat = format; }
  public FaceExtractor createFaceExtractor() { return new FaceExtractor(); }
  public MinutiaeExtractor createMinutiaeExtractor() { return new MinutiaeExtractor(); }
  public IrisExtractor createIrisExtractor() { return new IrisExtractor(); }
  public Matcher createMatcher(int size) { return new Matcher(); }
  public TemplateConverter createConverter() { return new TemplateConverter(ByteBuffer.allocate(1), this); }
  public void delete() { }
}
