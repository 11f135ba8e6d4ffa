// Stand-in for the Millennial Media ad SDK, which cannot be had here: only what AdController calls.
package com.millennialmedia.android;

public interface MMAd {
}
