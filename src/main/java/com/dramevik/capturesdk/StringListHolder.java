/*
 * Declares a mutable holder of a string list that can be read, replaced whole, or extended one
 * value at a time.
 */
package com.dramevik.capturesdk;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface StringListHolder {
   @NotNull
   List<String> getValues();

   void setValues(@NotNull List<String> strings);

   void addValue(@NotNull String string);
}
