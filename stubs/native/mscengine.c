/* Stand-in for the mscengine native library: the code only loads it. */
