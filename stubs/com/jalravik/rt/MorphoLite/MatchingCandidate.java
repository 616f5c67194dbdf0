// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

public class MatchingCandidate {
  private final String pin; private final long score;
  MatchingCandidate(String pin, long score) { this.pin = pin; this.score = score; }
  public String getPin() { return pin; }
  public long getScore() { return score; }
}
