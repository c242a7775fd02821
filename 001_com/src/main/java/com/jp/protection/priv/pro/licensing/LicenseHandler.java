package com.jp.protection.priv.pro.licensing;

/**
 * The vendor side's licence handler: the facade that authenticates a caller, checks its licences and
 * delivers new ones (see {@link LicenseFacadeBase}).
 */
public interface LicenseHandler {
}
