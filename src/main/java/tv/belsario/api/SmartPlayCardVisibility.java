package tv.belsario.api;

/**
 * Represents different visibility options for SmartPlay Card
 */
public enum SmartPlayCardVisibility {
    SmartPlayCardVisibilityShowHideBasedOnConfiguration,
    SmartPlayCardVisibilityForceShow,
    SmartPlayCardVisibilityForceHide
}
