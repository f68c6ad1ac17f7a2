package com.sobot.chat.api.model;

import java.io.Serializable;

/**
 * The answer of a finished file upload, handed to upload listeners.
 */
public class CommonModelBase implements Serializable {
}
