/*
 * Shared function object that does nothing, for callbacks that need no action.
 */
package flipboard.gui.board

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
