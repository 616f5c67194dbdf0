// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Matcher {
  private final Map<String, Item> base = new LinkedHashMap<>();
  private long maxUsers = Long.MAX_VALUE;
  private int modality;

  public void setBaseNbMaxUsers(long n) { maxUsers = n; }
  public void createSubBase(int modality) { this.modality = modality; }

  private long score(Item a, Item b) throws MorphoLiteException {
    if (modality == 0) throw new MorphoLiteException("No sub-base created");
    long best = 0;
    for (Template x : a.templates(modality)) for (Template y : b.templates(modality))
      best = Math.max(best, MLJNI.score(x.getTemplateBuffer(), y.getTemplateBuffer()));
    return best;
  }

  public MatchingResult authenticate(Item candidate, Item reference, long threshold) throws MorphoLiteException {
    List<MatchingCandidate> l = new ArrayList<>();
    long s = score(candidate, reference);
    if (s >= threshold) l.add(new MatchingCandidate(reference.getPin(), s));
    return new MatchingResult(l);
  }

  public Item projectItem(Item item) { return item; }

  public void insertItem(Item item) throws MorphoLiteException {
    if (base.size() >= maxUsers) throw new MorphoLiteException("Base is full");
    base.put(item.getPin(), item);
  }

  public void removeItem(String pin) throws MorphoLiteException {
    if (base.remove(pin) == null) throw new MorphoLiteException("No item " + pin);
  }

  public MatchingResult identify(Item candidate, long threshold, Stats stats) throws MorphoLiteException {
    List<MatchingCandidate> l = new ArrayList<>();
    for (Item i : base.values()) {
      long s = score(candidate, i);
      stats.compared++;
      if (s >= threshold) l.add(new MatchingCandidate(i.getPin(), s));
    }
    l.sort((a, b) -> Long.compare(b.getScore(), a.getScore()));
    return new MatchingResult(l);
  }

  public void delete() { base.clear(); }
}
