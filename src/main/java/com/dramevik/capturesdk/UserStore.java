/*
 * Declares a store of User records keyed by UUID, with lookup, listing, add, update, removal and
 * clearing.
 */
package com.dramevik.capturesdk;

import android.net.Uri;

import com.dramevik.smartsdk.experimental.api.biostore.User;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserStore {
   /**
    * Declared non-null with NoSuchElementException in its throws clause, whereas addUser alone is
    * allowed to return null.
    */
   @NotNull
   User getUser(@NotNull UUID userId) throws NoSuchElementException;

   @NotNull
   List<User> listUsers();

   @Nullable
   Uri addUser(@NotNull User user);

   int updateUser(@NotNull User user);

   void removeUser(@NotNull UUID userId);

   void clear();
}
