package services

/** The app's outside services, reached through extension properties such as tracking.analytics. */
object Services
