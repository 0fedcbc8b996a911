/* Stand-in for the DSP ad SDK's activation ad: an ad like the others, answered beside them. */
package com.ipd.dsp.internal.d1;

public class i extends d {
}
