/*
 * Picks the first screen from two KvStore flags: the privacy-consent flag, which is stored true
 * once the user agrees, and "is_first_time", which is read with a default of true. Agreeing saves
 * the consent before moving on, so later launches skip the dialog. Both dialog choices and the
 * already-agreed path end in finish, so this screen does not stay behind the next one.
 */
package com.welbeno.wckc.activity.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog3.PrivacyPolicyDialog
import app.util.KvStore

/**
 * The launcher: the privacy consent until it is agreed (disagree leaves the app), then the guide
 * on the first run, else the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `return next()` returns next's Unit value and skips the dialog setup below.
        if (KvStore.getConfigFlag(KEY_PRIVACY_AGREED)) return next()
        val dialog = PrivacyPolicyDialog(this)
        dialog.listener = object : PrivacyPolicyDialog.PrivacyPolicyListener {
            override fun onAgree() {
                KvStore.putConfigFlag(KEY_PRIVACY_AGREED, true)
                dialog.dismiss()
                next()
            }

            override fun onDisagree() {
                dialog.dismiss()
                finish()
            }
        }
        dialog.show()
    }

    private fun next() {
        // A missing flag counts as a first run, so a fresh install goes to WelcomeActivity. This
        // class only reads the flag and never writes it.
        val firstRun = KvStore.getConfigFlagOr("is_first_time", true)
        startActivity(Intent(this, if (firstRun) WelcomeActivity::class.java else MainActivity::class.java))
        finish()
    }

    companion object {
        const val KEY_PRIVACY_AGREED = "key_privacy_is_agree"
    }
}
