package com.example.x.picker

/**
 * What ImagePicker does with the images: how many may be picked, and whether one image is cropped and compressed.
 */
class ImagePickOptions {

    class PickConfig {
        var maxCount = 1
    }

    class CropConfig {
        var enabled = false
    }

    class CompressConfig {
        var enabled = false
        var maxSide = 800
        var quality = 80
    }

    private val pickConfig = PickConfig()
    private val cropConfig = CropConfig()
    private val compressConfig = CompressConfig()

    fun pickConfig() = pickConfig

    fun cropConfig() = cropConfig

    fun compressConfig() = compressConfig
}
