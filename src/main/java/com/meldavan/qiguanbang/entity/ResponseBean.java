package com.meldavan.qiguanbang.entity;

import java.io.Serializable;

/**
 * Item type of responses that carry no data, only a status.
 */
public class ResponseBean implements Serializable {
}
