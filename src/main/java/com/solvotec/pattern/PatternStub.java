/*
 * Empty class with no members or behavior.
 */
package com.solvotec.pattern;

class PatternStub {
}
