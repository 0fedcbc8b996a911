package lu3189clu3bdutu255fkt.u317bu3beOju25bu3183zx

import retrofit2.http.HeaderMap

/**
 * The map of extra request headers that ApiService's calls take.
 */
typealias uzpu419_2 = HeaderMap
