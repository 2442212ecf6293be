package tv.belsario.api.session;

/**
 * A TV screen that a video plays on.
 */
public interface BelsarioScreen {
}
