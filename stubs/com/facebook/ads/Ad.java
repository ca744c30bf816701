// Stand-in for Facebook Audience Network (not served on Maven Central): an ad.
package com.facebook.ads;

/**
 * Empty, unlike the real Ad interface, which declares methods such as destroy().
 */
public interface Ad {
}
