/* Stand-in for the GCloud SDK's native libraries libabase, libTDataMaster and libgcloud: the build
 * compiles this empty file into each, so that System.loadLibrary finds them. */
