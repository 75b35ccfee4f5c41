package com.tortazo.threatmetrix.tmxprofilingconnections;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME;
  public static final String BUILD_TYPE;
  public static final int BUILD_ID = 7;
  public static final String FULL_VERSION_NAME;
  public static final String THIRDPARTY_CUSTOMER = "";
  public static int guardOperandA = 23;
  public static int guardExpected = 0;
  public static int guardOperandB = 1;
  public static int guardModulus = 2;

  static {
    LIBRARY_PACKAGE_NAME = StringDecoder.decode("",
        (char) (SeedGenerator.nextValue() ^ 0xd6c3fa1a), (char) (SeedMixer.getCachedSeed() ^ 0x65dad6fe));
    BUILD_TYPE = StringDecoder.decode("", (char) (SeedMixer.getCachedSeed() ^ 0x65dad63b),
        (char) (SeedGenerator.nextValue() ^ 0xd6c3fa40));
    // Consistency check on the guard values
    if ((guardOperandA + guardOperandB) * guardOperandA % guardModulus != guardExpected) {
      guardOperandA = 59;
      guardExpected = 43;
    }
    FULL_VERSION_NAME = StringDecoder.decodeExtended("", (char) (SeedProvider.getSeedValue() ^ 0x727fe9e5),
        (char) (SeedMixer2.nextSeedValue() ^ 0xf8e9b542), (char) (SeedProvider.getSeedValue() ^ 0x727fe939));
  }
}
