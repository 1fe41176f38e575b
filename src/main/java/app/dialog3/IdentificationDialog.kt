/*
 * Collects a short code typed by the user, capped at 6 UTF-8 bytes, and passes its bytes and text
 * to BleOpenConfirm on confirm. onTextChanged measures the byte length. afterTextChanged trims
 * over-long input and stores the latest text and bytes, which the confirm button then reads.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welbeno.base.extension.singleClick
import com.welbeno.wckc.R

//简易识别码
class IdentificationDialog(val activity: AppCompatActivity, val bleOpenConfirm: BleOpenConfirm) : Dialog(activity), TextWatcher {
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private lateinit var etInputIdentification: EditText
    private var identificationText: String? = null
    private var contentBytes: ByteArray = byteArrayOf()
    /**
     * Byte size of the text, set in onTextChanged and read in afterTextChanged, which runs after
     * it.
     */
    private var byteLength = 0
    private val maxLength = 6


    fun initViews() {
        confirmButton = findViewById(R.id.btn_yes)
        cancelButton = findViewById(R.id.btn_no)
        etInputIdentification = findViewById(R.id.et_input_identification)
        cancelButton?.singleClick {
            this.dismiss()
        }
        confirmButton?.singleClick {
            // Empty input shows a toast; otherwise the listener gets the bytes and text, and the
            // dialog does not dismiss itself.
            if (contentBytes.isEmpty()){
                Toast.makeText(activity,"请输入简易识别码",Toast.LENGTH_SHORT).show()
            }else {
                bleOpenConfirm.onConfirm(contentBytes, identificationText)
            }
        }
        etInputIdentification.addTextChangedListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_identification, null, false)
        setContentView(inflate)
        val window = window
        window?.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.bg_dialog))
        val lp = window!!.attributes
        // Sets the width to 90% of the display width, so 1080 px gives 972 px.
        lp.width = (activity.resources.displayMetrics.widthPixels * 0.9).toInt()
        window.attributes = lp
        setCanceledOnTouchOutside(false)
        initViews()
    }

    override fun afterTextChanged(s: Editable?) {
        // Input over 6 bytes removes the character before the caret. For example, typing a seventh
        // ASCII letter, or a 3-byte Chinese character after four letters (7 bytes), is removed.
        // The delete re-fires these callbacks, so byteLength is measured again.
        if (byteLength > maxLength) {
            if (s != null) {
                val selIndex: Int = etInputIdentification.selectionStart - 1
                s.delete(selIndex, etInputIdentification.selectionEnd)
            }
        }
        identificationText = s.toString()
        // Kotlin's toByteArray defaults to UTF-8.
        contentBytes = s.toString().toByteArray()
        Log.i("103020", "afterTextChanged: contentByte length = " + contentBytes.size)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        byteLength = s.toString().toByteArray().size
    }

    interface BleOpenConfirm {
        fun onConfirm(bytes: ByteArray?, verificationCode: String?)
    }
}
