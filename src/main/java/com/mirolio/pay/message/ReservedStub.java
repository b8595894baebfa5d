/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mirolio.pay.message;

class ReservedStub {
}
