package com.camera.software.rsix.entity;

/**
 * EventBus event posted when a new picture has been saved.
 */
public class RefreshMainEvent {
}
