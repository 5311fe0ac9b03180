/*
 * Runnable that starts a spool print job and then adds it to the given print spooler, in that
 * order.
 */
package unnamed;

public final class TaskCompletion implements Runnable {
   private final SpoolPrintJob task;
   private final PrintSpooler callback;

   TaskCompletion(SpoolPrintJob task, PrintSpooler callback) {
      this.task = task;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.task.start();
      this.callback.addItem(this.task);
   }
}
