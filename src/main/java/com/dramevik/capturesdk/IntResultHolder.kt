package com.dramevik.capturesdk

import kotlin.properties.Delegates

internal class IntResultHolder(val value: Int) {

   /**
    * Reading result before it is assigned throws IllegalStateException.
    */
   private var result: Int by Delegates.notNull()

}
