// Stand-in for the matching engine's Java wrapper type of this name (the engine itself is not available).
package com.jalravik.rt.MorphoLite;

import java.util.ArrayList;
import java.util.List;

public class Item {
  private final String pin;
  final List<Registration> registrations = new ArrayList<>();
  public Item(String pin) { this.pin = pin; }
  public String getPin() { return pin; }
  public Registration addRegistration(int index) { Registration r = new Registration(); registrations.add(r); return r; }
  List<Template> templates(int modality) {
    List<Template> l = new ArrayList<>();
    for (Registration r : registrations) {
      if (modality == Template.FACE) for (FaceSet.Entry e : r.faces.entries) l.add(e.getTemplate());
      if (modality == Template.FINGER) for (FingerSet.Entry e : r.fingers.entries) l.add(e.getTemplate());
    }
    return l;
  }
}
