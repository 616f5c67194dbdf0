// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.util.List;

public class MatchingResult {
  private final List<MatchingCandidate> candidates;
  MatchingResult(List<MatchingCandidate> candidates) { this.candidates = candidates; }
  public List<MatchingCandidate> getCandidates() { return candidates; }
}
