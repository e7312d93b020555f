# Model file served by the backend stand-in as sdk-file/model/mtcnn-onet.conf.e (stands in for the
# vendor's detector model config, which can't be had).
model=mtcnn-onet
layers=6
