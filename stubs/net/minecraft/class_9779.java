package net.minecraft;

/** Stand-in for Minecraft's render tick counter (class_9779): handed through to HUD elements, nothing called. */
public class class_9779 {}
