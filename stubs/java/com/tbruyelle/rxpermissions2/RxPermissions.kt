/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served here), over Android's own
 * permission checks: permissions already held answer at once; the others are asked for through a
 * headless fragment, and each answer is emitted as it comes back.
 */
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    /** One Permission per requested name, in the order the answers arrive. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val held = permissions.filter { isGranted(it) }
        val asked = permissions.filterNot { isGranted(it) }
        val answers = Observable.fromIterable(held.map { Permission(it, true, false) })
        if (asked.isEmpty()) return answers
        val fragment = requestFragment()
        val subject = PublishSubject.create<Permission>()
        fragment.pending[asked.sorted().toString()] = subject
        fragment.requestPermissions(asked.toTypedArray(), REQUEST_CODE)
        return answers.concatWith(subject.take(asked.size.toLong()))
    }

    /** One Permission for all of them: granted when every one is, named by all the names. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().toObservable().map { answers ->
            Permission(
                answers.joinToString(", ") { it.name },
                answers.all { it.granted },
                answers.any { it.shouldShowRequestPermissionRationale }
            )
        }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun requestFragment(): RxPermissionsFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as RxPermissionsFragment?)?.let { return it }
        val fragment = RxPermissionsFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class RxPermissionsFragment : Fragment() {
        /** Requests waiting for answers, by their sorted names: the answers come back in no set order. */
        val pending = HashMap<String, PublishSubject<Permission>>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val subject = pending.remove(permissions.sorted().toString()) ?: return
            permissions.forEachIndexed { i, name ->
                val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
                subject.onNext(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name)))
            }
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
