/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package com.mirolio.pay.util;

public class MResource {

}
