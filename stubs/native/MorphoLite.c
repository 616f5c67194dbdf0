/* Stand-in for the MorphoLite native library: the code only loads it. */
