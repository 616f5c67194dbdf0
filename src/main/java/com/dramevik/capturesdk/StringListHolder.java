package com.dramevik.capturesdk;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Every list, string argument and result is declared non-null.
 */
public interface StringListHolder {
   @NotNull
   List<String> getStrings();

   void setStrings(@NotNull List<String> strings);

   void addString(@NotNull String string);
}
