/*
 * Package-private class that declares no fields or methods.
 */
package com.lanbevan.update;

class UpdateQueue
{
}
