package app.vimeo.model;

/**
 * Handed to VideoSession.ConfigCallback with each config request; it carries no data.
 */
public class ResponseHolder {
}
