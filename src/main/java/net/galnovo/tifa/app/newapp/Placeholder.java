/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.galnovo.tifa.app.newapp;

class Placeholder {
}
