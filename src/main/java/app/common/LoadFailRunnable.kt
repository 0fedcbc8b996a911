/*
 * Shows a fixed load-failure toast; posted as a 5-second timeout.
 */
package app.common

import app.city.util.showToastMessage

object LoadFailRunnable: Runnable {
    override fun run() {
        showToastMessage("加载失败，请重新再试")
    }
}
