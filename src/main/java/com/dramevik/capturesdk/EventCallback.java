/*
 * Declares a callback that collects key-value parameters and is sent a Kotlin block together with
 * a handler for a Throwable.
 */
package com.dramevik.capturesdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface EventCallback {
   void setParameter(@NotNull String key, @NotNull Object value);

   void send(@NotNull Function0<Unit> block, @NotNull Function1<? super Throwable, Unit> onError);
}
