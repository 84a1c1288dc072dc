/*
 * Concrete push service that inherits all registration and notification handling unchanged.
 */
package com.bellevo.platform.sdk.demo;

import com.bellevo.platform.sdk.GoogleCloudMessageing.PWBaseGCMIntentService;

public class GCMIntentService extends PWBaseGCMIntentService
{
  
}
