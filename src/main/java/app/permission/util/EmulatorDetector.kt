package app.permission.util

import java.io.File

/**
 * Reports an emulator when any of a fixed set of qemu-related paths exists on the filesystem.
 * `isEmulator` checks the file list first and stops at the first hit.
 */
object EmulatorDetector {
    private val qemuDevicePaths = arrayOf("/dev/socket/qemud", "/dev/qemu_pipe")
    private val qemuFilePaths = arrayOf(
        "/dev/qemu_pipe",
        "/dev/socket/qemud",
        "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace",
        "/system/bin/qemu-props"
    )

    fun isEmulator(): Boolean = hasQemuFiles() || hasQemuDevices()

    fun hasQemuFiles() = qemuFilePaths.any {
        File(it).exists();
    }

    fun hasQemuDevices() = qemuDevicePaths.any {
        File(it).exists();
    }
}
