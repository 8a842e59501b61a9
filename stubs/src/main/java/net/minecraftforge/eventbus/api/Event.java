// Stand-in for Forge 1.20.1.
package net.minecraftforge.eventbus.api;

public class Event {
  public enum Result { DENY, DEFAULT }

  private boolean canceled;
  private Result result = Result.DEFAULT;

  public boolean isCanceled() { return canceled; }

  /**
   * Any event accepts this here, while Forge throws for non-cancelable ones.
   */
  public void setCanceled(boolean canceled) { this.canceled = canceled; }

  public Result getResult() { return result; }

  public void setResult(Result result) { this.result = result; }
}
