/* Stand-in for the gnustl_shared native library: the code only loads it. */
