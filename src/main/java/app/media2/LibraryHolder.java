/*
 * PlayerConfig subclass that adds no members of its own.
 */
package app.media2;

import app.base.PlayerConfig;

public class LibraryHolder extends PlayerConfig
{
}
