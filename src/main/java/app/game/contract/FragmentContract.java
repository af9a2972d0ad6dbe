package app.game.contract;

/** What every screen fragment of the app is. */
public interface FragmentContract {
}
