/* Stand-in for the license-holder-lkms native library: the code only loads it; it holds and grants nothing. */
