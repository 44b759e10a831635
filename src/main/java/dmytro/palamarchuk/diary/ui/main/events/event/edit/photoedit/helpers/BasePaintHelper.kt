/*
 * Empty interface with no members; CropHelper below implements it as a shared type.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers

interface BasePaintHelper
