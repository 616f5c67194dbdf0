// Stand-in for the active video capture component's error and flow-result types.
package com.ixsafen.active.video.capture.model

sealed class IxsafenActiveVideoCaptureError
object CameraNotAvailableError : IxsafenActiveVideoCaptureError()
object CameraNotFoundError : IxsafenActiveVideoCaptureError()
object PermissionsError : IxsafenActiveVideoCaptureError()
object RecordingError : IxsafenActiveVideoCaptureError()
object UnknownError : IxsafenActiveVideoCaptureError()

sealed class IxsafenActiveVideoCaptureFlowResult
object Cancelled : IxsafenActiveVideoCaptureFlowResult()
object Completed : IxsafenActiveVideoCaptureFlowResult()
object FaceDetectionTimeout : IxsafenActiveVideoCaptureFlowResult()
object HeadTurnCompletionTimeout : IxsafenActiveVideoCaptureFlowResult()
