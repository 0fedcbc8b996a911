package com.ys.weather.cloudsplendid.ui.splash

import android.app.Dialog
import android.content.Context

/** The splash's permission explanation dialog (the splash keeps a field of this type). */
class PermissionDialog(context: Context) : Dialog(context)
