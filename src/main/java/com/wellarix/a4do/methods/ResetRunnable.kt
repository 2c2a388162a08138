/*
 * Stateless Runnable that calls LetsDo.resetRunnable each time it runs.
 */
package com.wellarix.a4do.methods

class ResetRunnable : Runnable {
    override fun run() {
        LetsDo.resetRunnable()
    }
}
