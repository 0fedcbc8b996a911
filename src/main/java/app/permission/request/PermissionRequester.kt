package app.permission.request

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Asks for a group of permissions at once (through RxPermissions) and answers once for all of
 * them: granted only when every one is.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<PermissionResult> =
        RxPermissions(activity).requestEachCombined(*permissions)
            .map { PermissionResult(it.granted, it.shouldShowRequestPermissionRationale) }
}
