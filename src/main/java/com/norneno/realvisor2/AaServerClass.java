package com.norneno.realvisor2;

/**
 * This phone's server task for its clients.
 */
public class AaServerClass
{
}
